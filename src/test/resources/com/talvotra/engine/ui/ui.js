// UI script of UiModuleTest: opens test.u and notes the events it is told of
var log = [];
var engine, ui, form, painted = false;

function note(s) {
	log.push(s);
}

function take_log() {
	var s = log.join(" ");
	log = [];
	return s;
}

function hs_main(e) {
	engine = e;
	ui = e.getUIAddin();
	form = open("test.u");
}

function open(name) {
	var f = ui.createDialog(name);
	f.addFormClosing("closing");
	f.showDialog();
	return f;
}

// opened and closed before the next frame
function flash(name) {
	var f = ui.createDialog(name);
	f.showDialog();
	f.close();
	return f;
}

function test_onLoad(f, e) { note("load:" + f.title); }
function second_onLoad(f, e) { note("load:" + f.title); }
function third_onLoad(f, e) { note("load:" + f.title); }
function closing(f, e) { note("closing:" + f.title); }

function bind_events() {
	var a = form.getControl(0), b = form.getControl(1), label = form.getControl(2);
	var check = form.getControl(4), list = form.getControl(5), stick = form.getControl(7);
	a.addMouseDown("mouse");
	a.addMouseMove("mouse");
	a.addMouseUp("mouse");
	form.addPaint("paint");
	label.addInvalidated("invalidated");
	label.addResize("resize");
	check.addCheckedChanged("checked");
	list.addControlAdded("added");
	list.addSelectedIndexChanged("selected");
	add_item(list, "one");
	add_item(list, "two");
	stick.addDirectionChanged("direction");
	a.addLoseFocus("lost");
	b.addGotFocus("got");
	b.addKeyDown("keydown");
	b.addKeyUp("keyup");
}

function add_item(list, text) {
	var it = list.getSelected().clone();
	it.setText(text);
	list.addItem(it);
}

function mouse(s, e) { note("mouse" + e.getMouseType() + ":" + s.getText() + ":" + e.getX() + "," + e.getY()); }
function paint(s, e) { if (!painted && e.getGraphics() != null) note("paint:" + s.title); painted = true; }
function invalidated(s, e) { note("invalidated:" + s.getText()); }
function resize(s, e) { note("resize:" + s.getHeight()); }
function checked(s, e) { note("checked:" + s.isChecked()); }
function added(s, e) { note("added:" + e.getControl().getText()); }
function selected(s, e) { note("selected:" + s.getSelectedIndex() + ":" + e.getItem().getText()); }
function direction(s, e) { note("direction:" + e.getDirection()); }
function lost(s, e) { note("lost:" + s.getText()); }
function got(s, e) { note("got:" + s.getText()); }
function keydown(s, e) { note("keydown:" + s.getText() + ":" + e.getKeyCode()); }
function keyup(s, e) { note("keyup:" + s.getText() + ":" + e.getKeyCode()); }

function tip(text) {
	engine.showTips(text, 16, 0xffffffff, 0xff000000, 0xff202020, 0xffffffff, 100);
}
