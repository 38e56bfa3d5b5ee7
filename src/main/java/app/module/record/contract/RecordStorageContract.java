/*
 * Empty model contract that only inherits what MvpModel declares.
 */
package app.module.record.contract;

import app.mvp.MvpModel;

public interface RecordStorageContract extends MvpModel {
}
