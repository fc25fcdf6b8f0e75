package com.tallerio.application;

/**
 * Concrete application type; every behaviour comes from TallerioApplication.
 */
public class MyApp extends TallerioApplication {
}
