/*
 * Stand-in for com.zhihu.matisse.engine.impl.GlideEngine (Matisse, not served pre-AndroidX):
 * Matisse's thumbnail loader. The system's picker that the Matisse stand-in opens draws its own
 * thumbnails, so this loads nothing.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
