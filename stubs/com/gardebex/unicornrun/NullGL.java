package com.gardebex.unicornrun;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for a GL renderer (none exists here): a GL10 whose every call draws nothing and
 * answers zero, so that frames can be run through GameRenderer.onDrawFrame.
 */
public class NullGL {
	public static GL10 create() {
		// Unlike real GL, glGenTextures writes no name here, so texture ids stay 0.
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
	}
}
