package org.LanreBex.audio.ape;

/**
 * One audio frame of an APE file; APEContext.frames holds them. The readers here take only the
 * header and the tag, so no frame is read yet.
 */
public class APEFrame {
}
