/*
 * Base of the integration tests. It starts the whole Spring Boot application on a random port,
 * with its datasource pointed at a MariaDB database named work_test that the JDBC URL creates when
 * missing. Subclasses send requests through post and check stored rows through jdbcTemplate. newId
 * lets tests share that database without clashing ids.
 */
package com.ai.bss.work;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs the started service on MariaDB, in the tests' own database, and posts requests to it.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/work_test?createDatabaseIfNotExist=true")
abstract class JobTestBase {

    @Autowired
    TestRestTemplate restTemplate;

    @Autowired
    JdbcTemplate jdbcTemplate;

    JSONObject post(String path, Object data) {
        return post(path, data, null, null);
    }

    /**
     * Wraps the payload in the data/pageNumber/pageSize envelope. fastjson drops null values, so
     * the two-argument form sends data alone. The relative path resolves against the random port.
     * The reply is parsed whatever its code, and failures come back as a normal envelope for the
     * caller to inspect.
     */
    JSONObject post(String path, Object data, Integer pageNumber, Integer pageSize) {
        JSONObject request = new JSONObject().fluentPut("data", data).fluentPut("pageNumber", pageNumber).fluentPut("pageSize", pageSize);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(restTemplate.postForObject(path, new HttpEntity<>(request.toJSONString(), headers), String.class));
    }

    /**
     * A random UUID suffix makes each id unique across tests and repeated runs against the same
     * database.
     */
    static String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID();
    }
}
