/*
 * Empty model contract extending MvpModel, which RecordFileRepository implements.
 */
package app.module.record.contract;

import app.mvp.MvpModel;

public interface RecordFileContract extends MvpModel {
}
