/*
 * Loads a table of text entries from the UTF-8 asset characters/text.txt, one entry per line, when
 * update runs, and serves entries by index; dispose clears and drops the list.
 */
package com.talvotra.engine.text;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.platform.render.Assets;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供文本列表
 * 
 */
public class TextTable extends AiBehavior {

	private List lines;

	public final String getLine(int index) {
		// Index -1 stands for no text and yields an empty string; other indices must be in range
		// or get throws.
		if (index == -1) {
			return "";
		}
		return (String) this.lines.get(index);
	}

	@Override
	public final void update() {
		// Each update rebuilds the list from scratch, so update must run before getLine or
		// dispose.
		this.lines = new ArrayList();

		try {
			InputStream stream = Assets.open("characters/text.txt");
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(reader);
			String line = bufferedReader.readLine();
			this.lines.add(line);

			while (line != null) {
				line = bufferedReader.readLine();
				this.lines.add(line);
			}
			bufferedReader.close();
			reader.close();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onEvent(Object obj) {
		// NO-OP
	}

	@Override
	public final void dispose() {
		this.lines.clear();
		this.lines = null;
	}
}
