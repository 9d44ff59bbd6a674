// 游戏界面脚本：引擎启动后调用 hs_main(engine)
function hs_main(engine) {
	engine.getUIAddin().createDialog("main.u").showDialog();
}

function main_onLoad(form, event) {
}
