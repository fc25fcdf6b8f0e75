package com.tallerio.application;

/**
 * The leaflet viewer screen started by ImagesActivityBase.launchLeaflet. All of its behaviour is
 * in ImagesActivityBase.
 */
public class ImagesActivity extends ImagesActivityBase {
}
