/*
 * Common base that makes subclasses Serializable, with a fixed serialVersionUID of 1.
 */
package com.evmebex.renthousesystem.bean;

import java.io.Serializable;

public class BaseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
