// Stand-in for AndEngine: a vertex buffer (nothing is drawn here).
package org.andengine.opengl.vbo;

public interface IVertexBufferObject {
}
