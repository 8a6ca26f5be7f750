/*
 * Copies each camera frame into an off-screen framebuffer with a passthrough shader. Call order
 * matters: initialize drops anything left from an earlier surface, updateSurfaceSize makes the
 * framebuffer and its texture for each new size, and drawFrame builds the shader program lazily on
 * first use. A null framebuffer means no size has arrived yet, and drawFrame then passes the input
 * through. release frees whatever is held.
 */
package com.zenlador.main.activity.live;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Off-screen render stage for camera frames: each frame's texture is drawn into a framebuffer of
 * the surface's size and that framebuffer's texture is handed on to the streamer. All methods must
 * run on the GL thread of the preview surface.
 */
public class FBO {

    /**
     * Positions are given in clip space and passed straight through; no transform is applied.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = aTexCoord;\n" +
            "}\n";

    /**
     * Samples a sampler2D, so the texture given to drawFrame must be an ordinary GL_TEXTURE_2D
     * texture.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";

    /**
     * A full-viewport quad in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right. The texture coordinates follow the same corners, so the image is copied without a
     * flip.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * glVertexAttribPointer needs direct buffers in native byte order, which floatBuffer provides.
     */
    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer texCoordBuffer = floatBuffer(TEX_COORDS);

    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int textureHandle;
    /**
     * GL gen and delete calls fill and read arrays, hence the one-element arrays. A null array
     * means no framebuffer exists.
     */
    private int[] framebuffer;
    private int[] frameTexture;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Prepares the stage for a new surface; GL objects are made once the size is known.
     */
    public void initialize(Context context) {
        // Only clears what is held; new GL objects are made later by updateSurfaceSize and
        // drawFrame.
        release();
    }

    /**
     * (Re)creates the framebuffer for this surface size.
     */
    public void updateSurfaceSize(int width, int height) {
        // Zero or negative sizes are ignored, keeping the previous framebuffer and size.
        if (width <= 0 || height <= 0) {
            return;
        }
        surfaceWidth = width;
        surfaceHeight = height;
        // The old framebuffer and texture are deleted before new ones are made, so repeated
        // resizes do not pile up GL objects.
        deleteFramebuffer();
        framebuffer = new int[1];
        frameTexture = new int[1];
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        GLES20.glGenTextures(1, frameTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
        // Allocates empty RGBA storage at the surface size: 1280 × 720 takes 1280 × 720 × 4 =
        // 3,686,400 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // No mipmaps are made, so the minification filter must be a non-mipmap one like LINEAR for
        // the texture to be usable.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTexture[0], 0);
        // Unbinds so that later drawing goes to the default target again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Draws the camera texture into the framebuffer and returns the framebuffer's texture; before
     * the size is known (or if the program cannot be built) the camera texture is returned as it
     * is.
     */
    public int drawFrame(int texId, int texWidth, int texHeight) {
        if (framebuffer == null || !ensureProgram()) {
            return texId;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        // The viewport matches the surface size because the framebuffer's texture was allocated at
        // that size.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // Points the sampler at unit 0, the unit just made active and bound to the camera texture.
        GLES20.glUniform1i(textureHandle, 0);
        // Four strip vertices make two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        // Restores the default texture, program and framebuffer so the caller's own drawing starts
        // from a clean state.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return frameTexture[0];
    }

    /**
     * Frees the program and the framebuffer.
     */
    public void release() {
        // Deletes the framebuffer first, then the program. Setting program to 0 makes the next
        // drawFrame build it again.
        deleteFramebuffer();
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    private void deleteFramebuffer() {
        if (framebuffer != null) {
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            GLES20.glDeleteTextures(1, frameTexture, 0);
            framebuffer = null;
            frameTexture = null;
        }
    }

    /**
     * Runs from drawFrame so it always has the current GL context. When building fails it returns
     * false and is tried again on the next frame.
     */
    private boolean ensureProgram() {
        if (program != 0) {
            return true;
        }
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return false;
        }
        int linked = GLES20.glCreateProgram();
        GLES20.glAttachShader(linked, vertex);
        GLES20.glAttachShader(linked, fragment);
        GLES20.glLinkProgram(linked);
        // Flags the shaders for deletion once linked; the program keeps what it needs.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(linked, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the half-built program, leaving program at 0.
        if (status[0] == 0) {
            GLES20.glDeleteProgram(linked);
            return false;
        }
        program = linked;
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        textureHandle = GLES20.glGetUniformLocation(program, "uTexture");
        return true;
    }

    /**
     * Returns 0 when compiling fails, which ensureProgram treats as failure.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // 4 bytes per float, so the 8 vertex values take 32 bytes. position(0) rewinds the buffer
        // so GL reads from its first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
