ALTER TABLE pcl ADD displayFilter text;
ALTER TABLE pcl ADD displayCounter INTEGER DEFAULT 0;
