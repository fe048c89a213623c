package com.norvatec.multipoint.ui.clinics;
