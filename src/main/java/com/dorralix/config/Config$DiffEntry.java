package com.dorralix.config;
