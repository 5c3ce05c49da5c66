package com.zenvivo.accompany.module.book.widget.page;

public enum PageMode {
    SIMULATION, COVER, SLIDE, NONE, SCROLL
}
