/*
 * Carries one path string in a Lombok-built message, so two events holding equal strings are
 * equal.
 */
package app.event.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@Builder
@EqualsAndHashCode
public class HeardImgEvent {
    public String path;

    /**
     * Lombok's build() ends here, and a path never set on the builder arrives as null.
     */
    public HeardImgEvent(String path){
        this.path = path;
    }

    @Override
    public String toString() {
        return "StatusEvent.HeardImg(path=" + getPath() + ")";
    }

    public static class HeardImgEventBuilder {
        @Override
        public String toString() {
            return "StatusEvent.HeardImg.HeardImgBuilder(path=" + path + ")";
        }
    }
}
