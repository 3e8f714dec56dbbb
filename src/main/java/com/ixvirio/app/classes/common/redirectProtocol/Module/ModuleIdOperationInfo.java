package com.ixvirio.app.classes.common.redirectProtocol.Module;

/**
 * Parts of a dotted module id ("header.module.operator") filled in by ModuleParser.
 */
public class ModuleIdOperationInfo {
    public String header;
    public String module;
    public String operator;
}
