package com.talvotra.app.entry;

import static com.talvotra.GameTestSupport.field;
import static com.talvotra.GameTestSupport.frames;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorvilix.config.Constants;
import com.lorvilix.server.AdServer;
import com.talvotra.app.R;
import com.talvotra.GameTestSupport;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.ui.Form;
import com.talvotra.ui.control.Widget;
import com.talvotra.ui.net.TimeServer;
import com.talvotra.util.net.StatisticsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game under Robolectric from an input file and prints what it shows (README: "Play"):
 * mvn -q test -Dtest=Play -Dplay=src/test/play.txt [-Dgame.assets=folder in place of assets/res]
 * Input lines: "wait MS", "tap X Y", "down X Y", "move X Y", "up X Y" (design coordinates), "key CODE",
 * "keydown CODE", "keyup CODE" (Android key codes), "pause", "resume"; "#" starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private Launcher game;
	private String last = "";

	@Test
	public void play() throws Exception {
		// the stand-ins of stubs/ on the ports that the settings name
		String dir = System.getProperty("game.assets", "src/main/assets/res");
		TimeServer time = new TimeServer(port(dir, "configs/clock.config"));
		StatisticsServer statistics = new StatisticsServer(port(dir, "configs/statistics.config.xml"));
		time.start();
		statistics.start();
		List<AdServer> ads = new ArrayList<>();
		for (String host : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.ads_hosts))
			ads.add(new AdServer(new URL(host).getPort(), Constants.DES_KEY).start());
		ActivityController<Launcher> c = GameTestSupport.start();
		game = c.get();
		show("start");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play", "src/test/play.txt")), StandardCharsets.UTF_8)) {
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			if (w[0].isEmpty()) continue;
			switch (w[0]) {
			case "wait": frames(Long.parseLong(w[1])); break;
			case "tap": touch(MotionEvent.ACTION_DOWN, w); touch(MotionEvent.ACTION_UP, w); break;
			case "down": touch(MotionEvent.ACTION_DOWN, w); break;
			case "move": touch(MotionEvent.ACTION_MOVE, w); break;
			case "up": touch(MotionEvent.ACTION_UP, w); break;
			case "key": key(KeyEvent.ACTION_DOWN, w); key(KeyEvent.ACTION_UP, w); break;
			case "keydown": key(KeyEvent.ACTION_DOWN, w); break;
			case "keyup": key(KeyEvent.ACTION_UP, w); break;
			case "pause": c.pause(); break;
			case "resume": c.resume(); break;
			default: throw new IllegalArgumentException("unknown input: " + line);
			}
			frames(50);
			show(line.trim());
		}
		c.pause().stop().destroy();
		time.stop();
		statistics.stop();
		for (AdServer server : ads) server.stop();
	}

	/** the port of a config's URL= line */
	private static int port(String dir, String config) throws Exception {
		for (String line : Files.readAllLines(Paths.get(dir, config), StandardCharsets.UTF_8))
			if (line.startsWith("URL=")) return new URL(line.substring(4).trim()).getPort();
		throw new IllegalStateException("no URL= in " + config);
	}

	private void touch(int action, String[] w) {
		int x = Integer.parseInt(w[1]) * game.getResources().getDisplayMetrics().widthPixels / EngineFacade.getInstance().getDesignWidth();
		int y = Integer.parseInt(w[2]) * game.getResources().getDisplayMetrics().heightPixels / EngineFacade.getInstance().getDesignHeight();
		GameTestSupport.touch(game, action, x, y);
	}

	private void key(int action, String[] w) {
		GameTestSupport.gameView(game).dispatchKeyEvent(new KeyEvent(action, Integer.parseInt(w[1])));
	}

	/** prints the game mode, the open forms with their texts, and the stage, when they change */
	private void show(String step) {
		EngineFacade engine = EngineFacade.getInstance();
		StringBuilder s = new StringBuilder("mode " + field(engine, "currentScene") + ", stage " + engine.getCurSceneId() + ", forms");
		for (Object form : (List) field(engine.getUIAddin(), "dialogs")) {
			List<String> texts = new ArrayList<>();
			texts(((Form) form), texts);
			s.append(" [").append(((Form) form).title).append(((Form) form).isHidden() ? " (hidden)" : "").append(": ")
					.append(String.join(" | ", texts)).append("]");
		}
		if (!s.toString().equals(last)) System.out.println("> " + step + "\n  " + s);
		last = s.toString();
	}

	private static void texts(Widget w, List<String> out) {
		if (w.getText() != null && !w.getText().isEmpty() && w.isVisible()) out.add(w.getText());
		if (w.getChildren() != null)
			for (Object child : w.getChildren()) texts((Widget) child, out);
	}
}
