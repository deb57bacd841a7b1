// Stand-in for AndEngine: something that can be disposed.
package org.andengine.util;

public interface IDisposable {
	public void dispose();
}
