package com.zenvivo.accompany.model.entities;

import java.io.Serializable;

/**
 * One recognised segment of a RecognitionResp.
 */
public class RecognitionItemResp implements Serializable {
}
