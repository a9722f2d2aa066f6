/*
 * An empty public class that declares no fields or methods.
 */
package com.lt.shakeme.service;

public class MyService {
}
