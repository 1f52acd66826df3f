/*
 * Holds the app's integrate permission name as a string constant.
 */
package com.dalvilix.www.newdust;

public final class    Manifest
{
	public final static class permission {
	           public final static String integrate= "getui.permission.GetuiService.com.HBuilder.integrate";}
}
