/*
 * Splits a dotted module id into header, module and operator parts and returns them in a
 * ModuleIdOperationInfo, or returns null when the id is null. For example "a.b.c" gives header a,
 * module b and operator c. "a.b" gives operator b as well, because the module part doubles as the
 * default operator.
 */
package com.ixvirio.app.classes.common.redirectProtocol.Module;

public class ModuleParser {

    private String mModuleId;

    public ModuleParser(String moduleId) {
        this.mModuleId = moduleId;
    }

    public ModuleIdOperationInfo parser() {
        ModuleIdOperationInfo moduleIdOperationInfo = null;
        if (mModuleId != null) {
            moduleIdOperationInfo = new ModuleIdOperationInfo();
            String[] resultArray = mModuleId.split("\\.");
            if (resultArray.length > 0) {
                moduleIdOperationInfo.header = resultArray[0];
            }
            if (resultArray.length > 1) {
                moduleIdOperationInfo.module = resultArray[1];
                moduleIdOperationInfo.operator = resultArray[1];
            }
            if (resultArray.length > 2) {
                String operator = resultArray[2];
                if (operator != null) {
                    moduleIdOperationInfo.operator = operator;
                }
            }
        }
        return moduleIdOperationInfo;
    }
}
