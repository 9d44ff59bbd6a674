package valledor.framework.ui.dialog;

interface ActionCallback {
	void call();
}
