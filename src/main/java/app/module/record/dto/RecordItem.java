/*
 * Pairs a stored recording row with an int playing state; toString labels it RecordDto.
 */
package app.module.record.dto;

import com.dordeza.model_base.db.RecordDbModel;

import lombok.Data;

@Data
public class RecordItem {
    public RecordDbModel dbModel;
    public int playing;

    @Override
    public String toString() {
        return "RecordDto(dbModel=" + getDbModel() + ", isPlaying=" + getPlaying() + ")";
    }
}
