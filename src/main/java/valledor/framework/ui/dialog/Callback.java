package valledor.framework.ui.dialog;

interface Callback {
	void call();
}
