package com.mw.rouletteroyale;

/**
 * Empty abstract class declared here, with no members of its own.
 */
public abstract class u_2
{
}
