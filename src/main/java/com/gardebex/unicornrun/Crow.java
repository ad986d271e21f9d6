/*
 * Mutable holder for a sprite's position, velocity, image index and base value.
 */
package com.gardebex.unicornrun;

public class Crow {
	float x,y,vx,vy;
	int base,imgNo;
	
	void set(float _x,float _y,float _vx,float _vy,int _imgNo,int _base){
		x = _x;y= _y;
		vx = _vx;vy = _vy;
		imgNo = _imgNo;base = _base;
	}
}
