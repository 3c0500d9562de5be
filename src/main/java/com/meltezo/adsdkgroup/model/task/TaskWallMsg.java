/*
 * Two strings read from the answer's data under these field names.
 */
package com.meltezo.adsdkgroup.model.task;

/**
 * A named config of the task wall.
 */
public class TaskWallMsg {

    public String configName;
    public String appPkgName;
}
