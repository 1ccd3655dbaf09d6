package info.monitorenter.cpdetector.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for cpdetector's CodepageDetectorProxy (cpdetector is not served by Maven Central). It asks
 * the added detectors in turn; the first one that knows the codepage answers. When none does, the
 * answer is a charset named "void" that can neither decode nor encode.
 */
public class CodepageDetectorProxy {
    private static CodepageDetectorProxy instance;
    private final Set<JChardetFacade> detectors = new LinkedHashSet<>();

    private CodepageDetectorProxy() {
    }

    public static synchronized CodepageDetectorProxy getInstance() {
        if (instance == null) {
            instance = new CodepageDetectorProxy();
        }
        return instance;
    }

    public synchronized boolean add(JChardetFacade detector) {
        return detectors.add(detector);
    }

    public synchronized Charset detectCodepage(URL url) throws IOException {
        for (JChardetFacade detector : detectors) {
            InputStream in = new BufferedInputStream(url.openStream());
            try {
                Charset charset = detector.detectCodepage(in);
                if (charset != null) {
                    return charset;
                }
            } finally {
                in.close();
            }
        }
        return new UnknownCharset();
    }

    private static class UnknownCharset extends Charset {
        UnknownCharset() {
            super("void", null);
        }

        @Override
        public boolean contains(Charset cs) {
            return false;
        }

        @Override
        public CharsetDecoder newDecoder() {
            throw new UnsupportedOperationException("unknown charset");
        }

        @Override
        public CharsetEncoder newEncoder() {
            throw new UnsupportedOperationException("unknown charset");
        }
    }
}
