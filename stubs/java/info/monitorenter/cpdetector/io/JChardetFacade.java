package info.monitorenter.cpdetector.io;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.mozilla.intl.chardet.nsPSMDetector;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Stand-in for cpdetector's JChardetFacade (cpdetector is not served by Maven Central). It hands the
 * bytes on to jchardet (org.mozilla.intl.chardet) for the detection: jchardet's sure answer, or
 * US-ASCII for plain ASCII text, or UTF-8 when jchardet is not sure but still holds UTF-8 probable
 * (its UTF-8 check drops out on the first byte sequence that is not UTF-8); otherwise null (unknown:
 * the rest of its list of probable charsets is in no order of likelihood), as for a charset this JVM
 * lacks.
 */
public class JChardetFacade {
    private static JChardetFacade instance;

    private JChardetFacade() {
    }

    public static synchronized JChardetFacade getInstance() {
        if (instance == null) {
            instance = new JChardetFacade();
        }
        return instance;
    }

    Charset detectCodepage(InputStream in) throws IOException {
        nsDetector detector = new nsDetector(nsPSMDetector.ALL);
        final String[] found = new String[1];
        detector.Init(new nsICharsetDetectionObserver() {
            @Override
            public void Notify(String charset) {
                found[0] = charset;
            }
        });
        byte[] buf = new byte[4096];
        boolean ascii = true;
        boolean done = false;
        int len;
        while (!done && (len = in.read(buf)) != -1) {
            if (ascii) {
                ascii = detector.isAscii(buf, len);
            }
            if (!ascii) {
                done = detector.DoIt(buf, len, false);
            }
        }
        detector.DataEnd();
        String name = found[0];
        if (name == null && ascii) {
            name = "US-ASCII";
        }
        if (name == null && Arrays.asList(detector.getProbableCharsets()).contains("UTF-8")) {
            name = "UTF-8";
        }
        if (name == null) {
            return null;
        }
        try {
            return Charset.forName(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
