/*
 * Checks an APK, opened as a JAR, against its own manifest digests. checkDigests opens the file
 * and passes it to verifyDigests, turning any exception into false. verifyDigests first requires
 * every non-directory file outside META-INF to have a manifest section. It then hashes each listed
 * entry with SHA1, Base64-encodes the hash and matches it against that section's SHA1-Digest
 * attribute, and also requires the entry to carry certificates.
 */
package valledor.framework.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Pattern;

import valledor.framework.packageutil.Base64Encoder;

/**
 * 校验Apk摘要信息的工具类
 * 
 */
public final class ApkVerifier{

    /**
     * Matches signature file names directly under META-INF that end in .SF, .RSA or .DSA, with the
     * base name in group 1; for example META-INF/CERT.RSA yields CERT.
     */
    private static Pattern SIGNATURE_FILE_PATTERN = Pattern.compile("^META-INF/(.*)[.](SF|RSA|DSA)$");
	
    public static boolean checkDigests(String apkPath) {
        try {
            System.out.println("checkDigests apkPath=" + apkPath);
            // Any failure, such as an unreadable file, a JAR with no manifest or an I/O error
            // while hashing, lands in the catch below and is reported as false.
            return verifyDigests(new JarFile(new File(apkPath)));
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
	
	private static boolean verifyDigests(JarFile apk) throws IOException, NoSuchAlgorithmException {
        // the SHA1-Digest value of the current manifest entry
        String listed = null;
        // One digest instance serves every entry; the digest() call at the end of each pass also
        // resets it, so no bytes carry over into the next entry's hash.
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        InputStream entryData;
        int      count;
        byte[]        buffer = new byte[4096];
		
        // Indexes the archive's entries by name so that each manifest section can find its
        // JarEntry in the second loop.
        TreeMap entryMap = new TreeMap();
        Manifest  manifest = apk.getManifest();
        Enumeration entriesEnum = apk.entries();
        for ( ; entriesEnum.hasMoreElements() ; ) 
        {
            JarEntry entry = (JarEntry)entriesEnum.nextElement();
            entryMap.put(entry.getName(), entry);
            // every file outside META-INF must be listed in the manifest
            if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")
                    && manifest.getEntries().get(entry.getName()) == null) {
                return false;
            }
        }

        Iterator<Map.Entry<String, Attributes>>   iter = manifest.getEntries().entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, Attributes>  entry = iter.next();
            JarEntry   dataEntry = (JarEntry)(entryMap.get(entry.getKey()));
            
            entryData = apk.getInputStream(dataEntry);

            //compute the SHA1 entry for the zip data
            while((count = entryData.read(buffer)) > 0) {
                sha1.update(buffer, 0, count);
            }
            String computed = Base64Encoder.encode(sha1.digest());
            
            listed = entry.getValue().getValue("SHA1-Digest");
            
            // the entry read in full also has to match the signed manifest, else it has no certificates
            if (listed != null && listed.endsWith(computed) && dataEntry.getCertificates() != null) {
            	// yes,pass.
            } else {
            	return false;
            }
        }

        return true;
    }
}
