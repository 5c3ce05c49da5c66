package com.zenvivo.tellus.widget.web;

/** Empty marker class. */
public final class FormMarkerOne {

}
