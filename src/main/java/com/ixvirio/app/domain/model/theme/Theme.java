package com.ixvirio.app.domain.model.theme;

/**
 * A theme handed to ThemeEvent listeners.
 */
public class Theme {
}
