/*
 * Calls the app's HttpData requests directly against the local server and checks what reaches a
 * Result listener. load asks qinganVideoClass for one page of category pid and waits until the
 * listener holds a value.
 */
package com.yc.nurseexam;

import static org.junit.Assert.assertEquals;

import com.yc.nurseexam.entity.ArticleEntity;
import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.http.response.HttpData;

import org.junit.Test;

import java.util.List;

public class HttpDataTest extends AppTest {

    private static List<?> load(int page, String pid) {
        Result result = new Result();
        HttpData.qinganVideoClass(page, 2, pid, result);
        waitFor(() -> result.value != null);
        return (List<?>) result.value;
    }

    @Test
    public void pagesCoursesAndLessons() {
        // Page 1 has 4 courses and page 2 starts with another one. Page 3 and the unknown pid 99
        // come back as empty lists, not errors.
        List<?> first = load(1, "2");
        assertEquals(4, first.size());
        ArticleEntity course = (ArticleEntity) first.get(0);
        assertEquals("101 基础护理学 6", course.id + " " + course.title + " " + course.number);
        assertEquals("儿科护理学", ((ArticleEntity) load(2, "2").get(0)).title);
        assertEquals(0, load(3, "2").size());
        assertEquals(0, load(1, "99").size());

        Result lessons = new Result();
        // Page 2 of course 101's lessons holds 2 entries, so index 1 is lesson 6. It is VIP-only
        // (status 1) and carries its media URL.
        HttpData.qinganVideoDetail("101", 2, DataTypeEnum.Video, lessons);
        waitFor(() -> lessons.value != null);
        DetailsEntity last = (DetailsEntity) ((List<?>) lessons.value).get(1);
        assertEquals("第6课 1 Video https://media.service.example/101/6.mp4",
                last.name + " " + last.status + " " + last.type + " " + last.url);
    }

    @Test
    public void serverErrorsAndFailuresReachTheListener() throws Exception {
        Result missing = new Result();
        // An empty pid brings the server's missing-parameter message to error. A stopped server
        // brings the network-failure text.
        HttpData.qinganVideoClass(1, 2, "", missing);
        waitFor(() -> missing.error != null);
        assertEquals("缺少参数pid", missing.error);

        Result stopped = new Result();
        withServerStopped(() -> {
            HttpData.qinganVideoDetail("101", 1, DataTypeEnum.Audio, stopped);
            waitFor(() -> stopped.error != null);
        });
        assertEquals("加载失败，请检查网络", stopped.error);
    }
}
