package com.gardebex.unicornrun;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad centred on the origin; 1 by 1 at scale 1 by 1 fills the -1..1 view.
 */
public class SimplePlane extends Mesh {
	float mWidth, mHieght;
	
	public SimplePlane(float width, float height, float sx, float sy) {
		// Doubled because the view spans -1..1: width 1 at sx 1 gives mWidth 2, corners at -1 and
		// 1.
		mWidth = 2 * width * sx;
		mHieght = 2 * height * sy;
		float w = mWidth / 2, h = mHieght / 2;
		// The bitmap's top row is at t = 0, so the top vertices take it.
		setVertices(new float[] { -w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0 },
				new float[] { 0, 1, 1, 1, 0, 0, 1, 0 },
				new short[] { 0, 1, 2, 1, 3, 2 });
	}
	
	float width() {
		return mWidth;
	}
	
	float Hieght() {
		return mHieght;
	}
	
	void drawPos(GL10 gl, float x, float y) {
		drawScal(gl, 1, x, y);
	}
	
	/**
	 * The translate comes before the scale, so the plane grows about its own centre (x, y). Push
	 * and pop keep the caller's matrix.
	 */
	void drawScal(GL10 gl, float scale, float x, float y) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glScalef(scale, scale, 1);
		draw(gl);
		gl.glPopMatrix();
	}
}
