-- Repository tables used by TGroup and TSchedule: only the columns their SQL names.
CREATE TABLE t_group (
    group_id          INTEGER      NOT NULL PRIMARY KEY,
    creator           VARCHAR(64)  NOT NULL,
    name              VARCHAR(128) NOT NULL,
    description       VARCHAR(255),
    last_modified     BIGINT,
    last_mod_user     VARCHAR(64),
    share_mode        SMALLINT,
    group_type        SMALLINT,
    flags             INTEGER,
    propagated_status INTEGER,
    user_attrib1      VARCHAR(255),
    user_attrib2      VARCHAR(255),
    user_attrib3      VARCHAR(255),
    UNIQUE (creator, name)
);

CREATE TABLE t_schedule (
    schedule_id   INTEGER      NOT NULL PRIMARY KEY,
    creator       VARCHAR(64)  NOT NULL,
    name          VARCHAR(128) NOT NULL,
    description   VARCHAR(255),
    last_modified BIGINT,
    last_mod_user VARCHAR(64)
);

CREATE TABLE t_res_attribute (
    resource_id  INTEGER NOT NULL,
    attribute_id INTEGER NOT NULL
);
