package com.symevex.xiche.model;

import java.io.Serializable;

/**
 * Holds service terms text alongside an OrderId.
 */
public class UserService implements Serializable {
	public String ServiceTerms;
	public String OrderId;
}
