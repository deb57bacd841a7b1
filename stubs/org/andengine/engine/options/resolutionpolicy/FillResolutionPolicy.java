// Stand-in for AndEngine: the resolution policy that fills the screen.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
