/*
 * Holds one ground tile's position and the index of its stone image.
 */
package com.gardebex.unicornrun;

public class Land {
	float x,y;
	int bgNo;
	
	void set(float _x,float _y,int _bgNo){
		x = _x;
		y = _y;
		bgNo = _bgNo;
	}
}
