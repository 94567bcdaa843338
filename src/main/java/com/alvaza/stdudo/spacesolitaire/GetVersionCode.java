/*
 * Running this as a program prints a fixed version string to standard output.
 */
package com.alvaza.stdudo.spacesolitaire;

public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("1.0.0");
	}
}
