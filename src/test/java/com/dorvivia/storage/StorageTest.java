package com.dorvivia.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	private SharedPreferences prefs(String name) {
		return ctx().getSharedPreferences(name, 0);
	}

	// writes and reads each primitive type through the store, defaults first
	private static void roundTrip(PreferenceStore s) {
		int std = PreferenceStore.TYPE_STANDARD;
		assertEquals(true, s.loadValue("b", std, PreferenceStore.PRIMITIVE_TYPE_BOOLEAN, true));
		assertEquals(4, s.loadValue("i", std, PreferenceStore.PRIMITIVE_TYPE_INTEGER, 4));
		assertEquals(5L, s.loadValue("l", std, PreferenceStore.PRIMITIVE_TYPE_LONG, 5L));
		assertEquals("d", s.loadValue("s", std, PreferenceStore.PRIMITIVE_TYPE_STRING, "d"));

		assertTrue(s.saveValue("b", false, std, PreferenceStore.PRIMITIVE_TYPE_BOOLEAN, null));
		assertTrue(s.saveValue("i", 40, std, PreferenceStore.PRIMITIVE_TYPE_INTEGER, null));
		assertTrue(s.saveValue("l", 50L, std, PreferenceStore.PRIMITIVE_TYPE_LONG, null));
		assertTrue(s.saveValue("s", "text", std, PreferenceStore.PRIMITIVE_TYPE_STRING, null));
		assertReadsBack(s);
	}

	private static void assertReadsBack(PreferenceStore s) {
		int std = PreferenceStore.TYPE_STANDARD;
		assertEquals(false, s.loadValue("b", std, PreferenceStore.PRIMITIVE_TYPE_BOOLEAN, true));
		assertEquals(40, s.loadValue("i", std, PreferenceStore.PRIMITIVE_TYPE_INTEGER, 4));
		assertEquals(50L, s.loadValue("l", std, PreferenceStore.PRIMITIVE_TYPE_LONG, 5L));
		assertEquals("text", s.loadValue("s", std, PreferenceStore.PRIMITIVE_TYPE_STRING, "d"));
	}

	@Test
	public void sharedPreferencesBackEnd() {
		roundTrip(new MappedPreferenceStore(ctx(), "sp", PreferenceStore.STORE_TYPE_SHARED, false));
		assertEquals(50L, prefs("sp").getLong("l", 0));
		assertReadsBack(new MappedPreferenceStore(ctx(), "sp", PreferenceStore.STORE_TYPE_SHARED, false));
	}

	@Test
	public void propertiesFileBackEnd() throws Exception {
		String path = new File(tmp.getRoot(), "dir/store.properties").getPath();
		roundTrip(new MappedPreferenceStore(ctx(), path, PreferenceStore.STORE_TYPE_FILE, false));
		assertTrue(new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1").contains("s=text"));
		assertReadsBack(new MappedPreferenceStore(ctx(), path, PreferenceStore.STORE_TYPE_FILE, false));
	}

	@Test
	public void memoryBackEnd() {
		roundTrip(new MappedPreferenceStore(ctx(), "mem", PreferenceStore.STORE_TYPE_MEMORY, false));
		assertTrue(prefs("mem").getAll().isEmpty());
	}

	@Test
	public void minimumPolicyCapsValue() {
		MappedPreferenceStore s = new MappedPreferenceStore(ctx(), "min", PreferenceStore.STORE_TYPE_SHARED, false);
		LongPreferenceEntry e = s.newLongEntry("cap", PreferenceStore.TYPE_MINIMUM, 5, 7);
		assertEquals(7L, e.getLong());
		e.setLong(99);
		assertEquals(7L, e.getLong());
		e.setLong(3);
		assertEquals(3L, e.getLong());

		// the secondary store caps at the alternative value
		MappedPreferenceStore alt = new MappedPreferenceStore(ctx(), "min2", PreferenceStore.STORE_TYPE_SHARED, true);
		LongPreferenceEntry a = alt.newLongEntry("cap", PreferenceStore.TYPE_MINIMUM, 5, 7);
		a.setLong(99);
		assertEquals(5L, a.getLong());
	}

	@Test
	public void expirablePolicyKeepsTodayOnly() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		MappedPreferenceStore s = new MappedPreferenceStore(ctx(), "exp", PreferenceStore.STORE_TYPE_SHARED, false);
		BooleanPreferenceEntry e = s.newBooleanEntry("e", PreferenceStore.TYPE_EXPIRABLE, false, false);
		assertFalse(e.getBoolean());
		e.setBoolean(true);
		assertEquals(today + ":true", prefs("exp").getString("e", null));
		assertTrue(e.getBoolean());

		// a value from another day is forgotten and dropped
		prefs("exp").edit().putString("e", "2000-01-01:true").commit();
		assertFalse(e.getBoolean());
		assertNull(prefs("exp").getString("e", null));

		// empty strings and values holding the separator come back whole
		int exp = PreferenceStore.TYPE_EXPIRABLE, str = PreferenceStore.PRIMITIVE_TYPE_STRING;
		s.saveValue("s", "", exp, str, null);
		assertEquals("", s.loadValue("s", exp, str, "d"));
		s.saveValue("s", "a:b", exp, str, null);
		assertEquals("a:b", s.loadValue("s", exp, str, "d"));
	}

	@Test
	public void mappedStoreEntriesReadAndWriteThroughStore() {
		MappedPreferenceStore s = new MappedPreferenceStore(ctx(), "map", PreferenceStore.STORE_TYPE_SHARED, false);
		BooleanPreferenceEntry b = s.newBooleanEntry("b", PreferenceStore.TYPE_STANDARD, false, true);
		LongPreferenceEntry l = s.newLongEntry("l", PreferenceStore.TYPE_STANDARD, 1, 2);
		assertTrue(b.getBoolean());
		assertEquals(2L, l.getLong());

		assertTrue(b.setBoolean(false));
		assertTrue(l.setLong(123L));
		assertFalse(prefs("map").getBoolean("b", true));
		assertEquals(123L, prefs("map").getLong("l", 0));
		assertFalse(b.getBoolean());
		assertEquals(123L, l.getLong());
	}

	@Test
	public void propertiesStoreLoadsAndSavesFile() {
		String path = new File(tmp.getRoot(), "a/b/p.properties").getPath();
		assertFalse(new PropertiesStore(path).load());

		PropertiesStore p = new PropertiesStore(path);
		p.putString("s", "v");
		p.putInt("i", 7);
		p.putLong("l", 8L);
		p.putBoolean("b", true);
		p.putString("gone", "x");
		p.removeKey("gone");
		assertTrue(p.save());

		PropertiesStore q = new PropertiesStore(path);
		assertTrue(q.load());
		assertEquals("v", q.getString("s", null));
		assertEquals(7, q.getInt("i", 0));
		assertEquals(8L, q.getLong("l", 0));
		assertTrue(q.getBoolean("b", false));
		assertNull(q.getString("gone", null));
		assertEquals(3, q.getInt("s", 3));
		assertFalse(new PropertiesStore().save());

		// a bare file name has no parent folder: the file goes to the working folder
		File bare = new File("storage-test.properties");
		try {
			PropertiesStore r = new PropertiesStore(bare.getPath());
			r.putString("s", "v");
			assertTrue(r.save());
			assertTrue(bare.isFile());
		} finally {
			bare.delete();
		}
	}

	@Test
	public void hashtableStoreKeepsTypedValues() {
		HashtableStore h = new HashtableStore();
		assertEquals("d", h.getString("s", "d"));
		h.putString("s", "v");
		h.putInt("i", 7);
		h.putLong("l", 8L);
		h.putBoolean("b", true);
		assertEquals("v", h.getString("s", "d"));
		assertEquals(7, h.getInt("i", 0));
		assertEquals(8L, h.getLong("l", 0));
		assertTrue(h.getBoolean("b", false));
		h.removeKey("s");
		assertEquals("d", h.getString("s", "d"));
	}

	@Test
	public void fileUtilsDoesFileWork() throws Exception {
		String dir = new File(tmp.getRoot(), "x/y").getPath();
		assertTrue(FileUtils.ensureDirectory(dir));
		assertTrue(new File(dir).isDirectory());

		String f = dir + "/f.txt";
		assertTrue(FileUtils.writeFile(f, new ByteArrayInputStream("first".getBytes())));
		assertTrue(FileUtils.writeFile(f, new ByteArrayInputStream("second".getBytes())));
		assertEquals("second", new String(Files.readAllBytes(new File(f).toPath())));

		String copy = tmp.getRoot() + "/z/copy.txt";
		assertTrue(FileUtils.copyFile(f, copy));
		assertEquals("second", new String(Files.readAllBytes(new File(copy).toPath())));
		assertFalse(FileUtils.copyFile(dir + "/none", copy));

		assertTrue(FileUtils.fileExists(copy));
		assertTrue(FileUtils.deleteFile(copy));
		assertFalse(FileUtils.fileExists(copy));
		assertFalse(FileUtils.deleteFile(dir));
	}
}
