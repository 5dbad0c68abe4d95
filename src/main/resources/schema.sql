-- MariaDB tables of the main MySQL database (dmp), read and written through DomainDaoSupport and
-- ISqlTemplet. Column names are the snake_case of the entity field names; times are epoch
-- milliseconds. Re-runnable: each table is created only when it is missing.
-- Run with: mysql dmp < src/main/resources/schema.sql

-- active.domain.Company
CREATE TABLE IF NOT EXISTS dmp_active_company (
    id            BIGINT        NOT NULL AUTO_INCREMENT,
    name          VARCHAR(128)  NOT NULL,
    secret_key    VARCHAR(128)  DEFAULT NULL,
    feedback_url  VARCHAR(1024) DEFAULT NULL,
    session_ttl   INT           DEFAULT NULL,
    create_time   BIGINT        NOT NULL DEFAULT 0,
    PRIMARY KEY (id),
    KEY idx_create_time (create_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- active.domain.Event
CREATE TABLE IF NOT EXISTS dmp_active_event (
    id           INT          NOT NULL AUTO_INCREMENT,
    `event`      VARCHAR(128) NOT NULL,
    create_time  BIGINT       NOT NULL DEFAULT 0,
    PRIMARY KEY (id),
    UNIQUE KEY uk_event (`event`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- active.domain.ActiveLog
CREATE TABLE IF NOT EXISTS dmp_active_log (
    id               BIGINT        NOT NULL AUTO_INCREMENT,
    device_id        VARCHAR(128)  DEFAULT NULL,
    app_key          INT           NOT NULL DEFAULT 0,
    app_type         VARCHAR(32)   DEFAULT NULL,
    company_id       BIGINT        DEFAULT NULL,
    channel_id       VARCHAR(64)   DEFAULT NULL,
    feedback_status  INT           DEFAULT NULL,
    create_time      BIGINT        NOT NULL DEFAULT 0,
    update_time      BIGINT        NOT NULL DEFAULT 0,
    feedback_url     VARCHAR(1024) DEFAULT NULL,
    PRIMARY KEY (id),
    KEY idx_app_company_time (app_key, company_id, create_time),
    KEY idx_device (device_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- tags.meta.TagDimension (the pages, the tag tree and ITagApiService list the top level as parent 0;
-- only the uncalled TagDimensionDao.getTopList reads parent IS NULL)
CREATE TABLE IF NOT EXISTS dmp_tag_dimension (
    id           BIGINT       NOT NULL AUTO_INCREMENT,
    name         VARCHAR(128) NOT NULL,
    `desc`       VARCHAR(512) DEFAULT NULL,
    parent       BIGINT       DEFAULT NULL,
    create_time  BIGINT       NOT NULL DEFAULT 0,
    update_time  BIGINT       NOT NULL DEFAULT 0,
    PRIMARY KEY (id),
    KEY idx_parent (parent),
    KEY idx_name (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
-- The root that the top level (parent 0) hangs under; its own parent is NULL, so it is not listed.
SET SESSION sql_mode = CONCAT(@@sql_mode, ',NO_AUTO_VALUE_ON_ZERO');
INSERT IGNORE INTO dmp_tag_dimension (id, name) VALUES (0, 'root');

-- tags.meta.Tag (status 1 active, 0 deleted; related_tags is a JSON array)
CREATE TABLE IF NOT EXISTS dmp_tag (
    id              BIGINT       NOT NULL AUTO_INCREMENT,
    name            VARCHAR(128) NOT NULL,
    alias           VARCHAR(256) DEFAULT NULL,
    dimension_id    BIGINT       NOT NULL DEFAULT 0,
    dimension_name  VARCHAR(128) DEFAULT NULL,
    related_tags    TEXT         DEFAULT NULL,
    reference       INT          NOT NULL DEFAULT 0,
    relevance       INT          NOT NULL DEFAULT 0,
    status          INT          NOT NULL DEFAULT 1,
    create_time     BIGINT       NOT NULL DEFAULT 0,
    update_time     BIGINT       NOT NULL DEFAULT 0,
    PRIMARY KEY (id),
    KEY idx_dimension_name (dimension_id, name),
    KEY idx_name (name),
    KEY idx_update_time (update_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- tags.meta.TagTag: one edge per (parent, child); batchAddIgnoreError skips repeated edges
CREATE TABLE IF NOT EXISTS dmp_tag_tag (
    id         BIGINT NOT NULL AUTO_INCREMENT,
    parent_id  BIGINT NOT NULL,
    child_id   BIGINT NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_parent_child (parent_id, child_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stat.domain.ApplicationModule (pid '0' or NULL for roots)
CREATE TABLE IF NOT EXISTS dmp_app_module (
    id    VARCHAR(64)  NOT NULL,
    pid   VARCHAR(64)  DEFAULT NULL,
    name  VARCHAR(128) DEFAULT NULL,
    PRIMARY KEY (id),
    KEY idx_pid (pid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stat.domain.City
CREATE TABLE IF NOT EXISTS dmp_city (
    id         INT         NOT NULL AUTO_INCREMENT,
    dist_name  VARCHAR(64) NOT NULL,
    PRIMARY KEY (id),
    KEY idx_dist_name (dist_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stat.domain.DataDictValue
CREATE TABLE IF NOT EXISTS dmp_data_dict_value (
    id          INT          NOT NULL AUTO_INCREMENT,
    dict_id     VARCHAR(64)  NOT NULL,
    dict_key    VARCHAR(64)  NOT NULL,
    dict_value  VARCHAR(256) DEFAULT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_dict_key (dict_id, dict_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stat.domain.ProjectTableDomain: one key per (project, p_table)
CREATE TABLE IF NOT EXISTS dmp_project_table (
    id       INT         NOT NULL AUTO_INCREMENT,
    project  VARCHAR(64) NOT NULL,
    p_table  VARCHAR(64) NOT NULL,
    `key`    VARCHAR(64) NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_project_table (project, p_table)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stat.domain.AdPositionIdMap
CREATE TABLE IF NOT EXISTS dmp_ad_position_id_map (
    id             INT          NOT NULL AUTO_INCREMENT,
    position_key   VARCHAR(64)  NOT NULL,
    position_name  VARCHAR(128) DEFAULT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_position_key (position_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- logview.domain.Event
CREATE TABLE IF NOT EXISTS dmp_log_event (
    id          BIGINT       NOT NULL AUTO_INCREMENT,
    uid         BIGINT       NOT NULL,
    `event`     VARCHAR(128) DEFAULT NULL,
    content     TEXT         DEFAULT NULL,
    event_time  BIGINT       NOT NULL,
    PRIMARY KEY (id),
    KEY idx_uid_time (uid, event_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- logview.domain.Uid
CREATE TABLE IF NOT EXISTS dmp_log_uid (
    uid          BIGINT NOT NULL,
    update_time  BIGINT NOT NULL DEFAULT 0,
    PRIMARY KEY (uid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- profile.meta.DmpUserProfile
CREATE TABLE IF NOT EXISTS dmp_user_profile (
    id           VARCHAR(128) NOT NULL,
    tags         TEXT         DEFAULT NULL,
    create_time  BIGINT       NOT NULL DEFAULT 0,
    update_time  BIGINT       NOT NULL DEFAULT 0,
    PRIMARY KEY (id),
    KEY idx_create_time (create_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- profile.meta.OriginUserProfile (tags is the tag → weight map as JSON)
CREATE TABLE IF NOT EXISTS dmp_origin_user_profile (
    id    VARCHAR(128) NOT NULL,
    tags  TEXT         DEFAULT NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- profile.meta.UserDevice: UserDeviceDao inserts values in this column order and relies on the
-- primary key for ON DUPLICATE KEY UPDATE
CREATE TABLE IF NOT EXISTS dmp_user_device (
    dev_id       VARCHAR(128) NOT NULL,
    uid          VARCHAR(128) NOT NULL,
    create_time  BIGINT       NOT NULL DEFAULT 0,
    update_time  BIGINT       NOT NULL DEFAULT 0,
    PRIMARY KEY (dev_id, uid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
