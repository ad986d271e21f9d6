package com.gardebex.unicornrun;

/**
 * The runner: centre position, vertical speed, the land under it and whether it is in the air.
 */
public class Player {
	float x,y,vy;
	int landY;
	boolean Onair;
	
	/**
	 * landY and Onair are left as they are.
	 */
	void set(float _x,float _y,float _vy){
		x = _x;y = _y;
		vy = _vy;
	}
}
