// Stand-in for JxBrowser's EngineCrashed.
package com.teamdev.jxbrowser.engine.event;

public final class EngineCrashed {
}
