/*
 * Draws a set of indexed triangles with GL10 at the current model-view matrix, textured when a
 * bitmap has been given. setVertices fills direct, native-order buffers, which GL reads from
 * native memory. loadBitmap only stores the bitmap, and the first draw uploads it, because only
 * the GL thread has a context. Each draw then turns off the vertex and texture arrays and 2D
 * texturing, so the next mesh starts untextured.
 */
package com.gardebex.unicornrun;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Triangles with an optional texture, drawn with GL10 at the current model-view matrix.
 */
public class Mesh {
	FloatBuffer mVertices, mTexCoords;
	ShortBuffer mIndices;
	int mIndexCount;
	/**
	 * Stays null until a draw sees a bitmap; while null the mesh is drawn without texture
	 * coordinates.
	 */
	int[] mTextureId;
	Bitmap mBitmap;
	
	public void draw(GL10 gl) {
		// The texture is made on the first draw, inside the GL context.
		if (mTextureId == null && mBitmap != null) {
			mTextureId = new int[1];
			gl.glGenTextures(1, mTextureId, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
		}
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
		if (mTextureId != null) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId[0]);
		}
		// mIndexCount is the index array's length, so a quad's six indices give two triangles.
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexCount, GL10.GL_UNSIGNED_SHORT, mIndices);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		// Done even for an untextured mesh, so textured state never leaks into the next draw.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
	void setVertices(float[] vertices, float[] texCoords, short[] indices) {
		mVertices = floats(vertices);
		mTexCoords = floats(texCoords);
		// Two bytes per short; position(0) rewinds after put, or GL would start reading at the end
		// of the buffer.
		ShortBuffer sb = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		sb.put(indices).position(0);
		mIndices = sb;
		mIndexCount = indices.length;
	}
	
	static FloatBuffer floats(float[] values) {
		// Four bytes per float, so a quad's 12 vertex floats need 48 bytes.
		FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(values).position(0);
		return fb;
	}
	
	/**
	 * Once a texture exists, a later bitmap is not uploaded, because draw only uploads while
	 * mTextureId is null.
	 */
	void loadBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}
}
