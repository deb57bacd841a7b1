// Stand-in for AndEngine: a shader program (nothing is drawn here).
package org.andengine.opengl.shader;

public class ShaderProgram {
}
