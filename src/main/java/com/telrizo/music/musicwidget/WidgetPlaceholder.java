/*
 * Declares an empty package-private class with no members.
 */
package com.telrizo.music.musicwidget;

class WidgetPlaceholder {
}
