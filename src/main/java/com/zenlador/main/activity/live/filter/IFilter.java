/*
 * Contract for a drawable filter: callers give a texture size, ask for the texture target, draw
 * from a matrix plus vertex and texture buffers, and release the program.
 */
package com.zenlador.main.activity.live.filter;

import java.nio.FloatBuffer;

public interface IFilter {

    void setTextureSize(int width, int height);

    int getTextureTarget();

    void onDraw(float[] vertexMatrix,
                FloatBuffer vertexBuffer, int coordsPerVertex, int vertexStride, int vertexStart, int vertexCount,
                FloatBuffer texureBuffer, int textureStart, int texureStride);

    void releaseProgram();

}
