/*
 * Declares, with no bodies, the GL steps a filter subclass must supply: build a program from a
 * Context, look up shader variables, bind vertex and texture data, draw a range of vertices, and
 * undo each binding. Nothing here calls these methods or enforces an order.
 */
package com.zenlador.main.activity.live.filter;

import android.content.Context;

import java.nio.FloatBuffer;

public abstract class AbstractFilter {

    protected abstract int createProgram(Context context);

    protected abstract void getGLSLValues();

    protected abstract void useProgram();

    protected abstract void bindGLSLValues(float[] vertexMatrix,
                                           FloatBuffer vertexBuffer, int coordsPerVertex, int vertexStride,
                                           FloatBuffer textureBuffer, int textureStride);

    protected abstract void bindTexture(int textureTarget);

    protected abstract void unbindTexture();

    protected abstract void drawArrays(int vertexStart, int vertexCount);

    protected abstract void unbindGLSLValues();

    protected abstract void disuseProgram();

}
