// Stand-in for AndEngine: the vertex buffer manager the activity hands out (nothing is drawn here).
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
