package com.dorvivia.a.util;

public class UtilMarker {
}
