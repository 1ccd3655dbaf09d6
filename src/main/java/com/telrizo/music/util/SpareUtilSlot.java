/*
 * Package-private class left empty, with no fields or methods at all.
 */
package com.telrizo.music.util;

class SpareUtilSlot {
}
